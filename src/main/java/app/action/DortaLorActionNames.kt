package app.action

// The period tracker's repository as DortaLorAction asks the entry point for it.

fun app.di2.DortaLorRepositoryProvider.getDortaLorRepository() = dortaLorRepository()
