package labels

/** The period-event labels a calendar day cell shows. */
data class AdapterItem(val pmsText: String, val fertileText: String, val ovulationText: String)
