package quota

/** Minutes of the plan's total transcription time used so far. */
data class PlanUsage(val used: Int)
