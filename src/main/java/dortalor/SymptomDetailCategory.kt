/*
 * Each code equals its constant's name, so a category can be matched to an API value by either
 * one.
 */
package dortalor

/** Symptom detail categories; `code` is the API's detailCategoryCode. */
enum class SymptomDetailCategory(val code: String) {
    PERIOD_PAIN("PERIOD_PAIN"),
    AMOUNT_OF_PERIOD("AMOUNT_OF_PERIOD"),
    PERIOD_PRODUCT("PERIOD_PRODUCT"),
    BODY_CONDITION("BODY_CONDITION"),
    FEELINGS("FEELINGS"),
    VAGINAL_DISCHARGE("VAGINAL_DISCHARGE"),
    VAGINITIS("VAGINITIS"),
    BIRTH_CONTROL("BIRTH_CONTROL"),
    BIRTH_CONTROL_DEVICE("BIRTH_CONTROL_DEVICE"),
}
