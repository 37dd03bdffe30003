/*
 * Stand-in for the pnsol card-reader SDK (com.pnsol.sdk, a vendor AAR no registry serves):
 * the SDK's constants interface. The app implements it but references none of its constants
 * (it uses the message codes as literals), so it is empty here.
 */
package com.pnsol.sdk.interfaces;

public interface PaymentTransactionConstants {
}
