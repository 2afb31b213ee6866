// Stand-in for the Tapjoy SDK earned-currency listener, written from its callers for builds and tests without the vendor SDK.
package com.tapjoy;

public interface TJEarnedCurrencyListener {

    void onEarnedCurrency(String currencyName, int amount);
}
