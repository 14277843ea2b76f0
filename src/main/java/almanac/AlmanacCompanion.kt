package almanac

/**
 * One of the twelve two-hour periods of an almanac day, as LuckTimeView draws it: the period's
 * stem-branch name (drawn one character per row) and its luck word, "吉" or "凶".
 */
class AlmanacCompanion(val ganZhi: String, val luck: String?)
