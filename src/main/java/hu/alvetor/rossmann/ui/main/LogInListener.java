/*
 * Callback that receives a main-screen view and a boolean login flag.
 */
package hu.alvetor.rossmann.ui.main;

interface LogInListener {
    void onLogIn(Contract.View view, boolean login);
}
