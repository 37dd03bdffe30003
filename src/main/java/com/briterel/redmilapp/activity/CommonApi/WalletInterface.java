/*
 * Receives the formatted main and advance balances along with the caller's request tag.
 */
package com.briterel.redmilapp.activity.CommonApi;

public interface WalletInterface {
   void getBalance(String mainwallet,String advancewalllet,String from);
}
