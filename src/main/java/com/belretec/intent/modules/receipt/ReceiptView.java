/*
 * Receipt screen view type; it adds nothing to StringProvider.
 */
package com.belretec.intent.modules.receipt;

import com.belretec.intent.common.StringProvider;

public interface ReceiptView extends StringProvider {

}
