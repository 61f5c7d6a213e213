package app.pushsetting

/** One notification day of a push detail: whether it is chosen, its label and its default text. */
class PushOption(var checked: Boolean, val dateText: String, val defaultText: String)
