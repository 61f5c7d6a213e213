package app.util2

/** Whether [input] matches [pattern] (String.regexMatches with the pattern as the first argument). */
fun regexMatches(pattern: String, input: String): Boolean = pattern.regexMatches(input)
