// Stand-in for a billing purchase: only its state (1 = purchased).
package com.android.billingclient.api;

public class Purchase {
    private final int state;

    /**
     * Play Billing's Purchase is built from JSON and a signature; here it takes only a state int.
     */
    public Purchase(int state) {
        this.state = state;
    }

    public int b() {
        return state;
    }
}
