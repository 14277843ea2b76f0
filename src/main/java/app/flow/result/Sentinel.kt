package app.flow.result

/** A marker value of a flow result (the empty value, or Closed), told apart by identity. */
internal open class Sentinel
