/*
 * Interface with one method, buyPremium, which takes no arguments and returns nothing.
 */
package app.dialog;

public interface PremiumListener {
    void buyPremium();
}
