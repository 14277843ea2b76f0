package period

/**
 * Action run from a row or a permission request once it may go ahead (the no-permission card's
 * request button, a granted calendar permission).
 */
fun interface FragmentManagerProvider {
    operator fun invoke()
}
