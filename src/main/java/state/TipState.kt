package state

/** A recording tick for the bottom tip: [code] is the seconds used of the current recording. */
class TipState(val code: Int)
