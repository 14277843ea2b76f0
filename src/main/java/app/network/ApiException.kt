package app.network

/**
 * A refusal from the app's backend: its result envelope came back with [code] (the errorCode, or
 * the errorMessage when there is none) instead of data.
 */
class ApiException(val code: String?) : Exception(code)
