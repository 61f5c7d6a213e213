/*
 * Carries membership flag and personal mode; both have defaults, so empty construction works.
 */
package app.cycle

data class DortaLorMembershipData(
    val isDortaLorMember: Boolean = false,
    val personalMode: String? = ""
)
