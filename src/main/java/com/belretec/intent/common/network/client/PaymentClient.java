package com.belretec.intent.common.network.client;

import android.content.Context;

import com.belretec.intent.common.Logger;
import com.belretec.intent.common.TransactionData;
import com.belretec.intent.common.data.models.PayDTO;
import com.belretec.intent.support.AesHexCodec;
import com.belretec.intent.support.DeviceInfo;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLException;

/**
 * Calls of the UPI gateway that run off the UI thread: the virtual address check and the
 * transaction status query. Like the other SDK calls, the pipe-joined message is AES-encrypted
 * (AesHexCodec) and posted as {"requestMsg": hex, "pgMerchantId": mid}; the reply is hex cipher
 * text under the same key. A TLS failure gives "MC12" (the callers' SSL-error result), any other
 * failure "".
 */
public class PaymentClient {

    private static final int TIMEOUT_MS = 60000;

    private PaymentClient() {
    }

    /**
     * Virtual address check (checkVirtualAddressME). CheckVirtualAddress packs its values in a
     * TransactionData: status = mid, amount = enckey, pgMeTrnRefNo = merchantTxnId,
     * merchantTxnId = virtualAddress, add10 = vaReqtype, add2..add9 = device and SDK values,
     * orderNo = ICCID, payeeVa..custRefNo and add1, statusText = the caller's add3..add10.
     * The request is
     * mid|merchantTxnId|virtualAddress|vaReqtype|imei|apiVersion|osType|osVersion|ip|sdkType|
     * appPackage|buildNumber|iccid|add3|add4|add5|add6|add7|add8|add9|add10.
     *
     * @return the decrypted reply yblRefNo|virtualAddress|maskName|status|statusDesc|add1..add10,
     * "MC12" on a TLS failure, "" on any other failure.
     */
    public static String checkVirtualAddress(TransactionData td, Context context) {
        String key = td.getAmount();
        String mid = td.getStatus();
        String request = mid + "|"
                + td.getPgMeTrnRefNo() + "|"
                + td.getMerchantTxnId() + "|"
                + td.getAdd10() + "|"
                + td.getAdd2() + "|"
                + td.getAdd3() + "|"
                + td.getAdd4() + "|"
                + td.getAdd5() + "|"
                + td.getAdd6() + "|"
                + td.getAdd7() + "|"
                + td.getAdd8() + "|"
                + td.getAdd9() + "|"
                + td.getOrderNo() + "|"
                + td.getPayeeVa() + "|"
                + td.getResponseCode() + "|"
                + td.getApprovalCode() + "|"
                + td.getNpciTxnId() + "|"
                + td.getRefId() + "|"
                + td.getCustRefNo() + "|"
                + td.getAdd1() + "|"
                + td.getStatusText();
        String response = post(DeviceInfo.VA_CHECK_URL, mid, request, key);
        if (response.isEmpty() || response.equalsIgnoreCase("MC12")) {
            return response;
        }
        return new AesHexCodec().decrypt(response, key);
    }

    /**
     * Transaction status query (meTransStatusQuery). The request is
     * mid|orderNo|yblTxnId|refId|add1|...|add10, encrypted with the merchant key.
     *
     * @return the reply as received (hex cipher text, decrypted by the caller with the merchant
     * key), "MC12" on a TLS failure, "" on any other failure.
     */
    public static String fetchStatus(PayDTO dto, Context context) {
        String request = dto.getMid() + "|"
                + dto.getOrderNo() + "|"
                + dto.getYblTxnId() + "|"
                + dto.getRefId() + "|"
                + dto.getAdd1() + "|"
                + dto.getAdd2() + "|"
                + dto.getAdd3() + "|"
                + dto.getAdd4() + "|"
                + dto.getAdd5() + "|"
                + dto.getAdd6() + "|"
                + dto.getAdd7() + "|"
                + dto.getAdd8() + "|"
                + dto.getAdd9() + "|"
                + dto.getAdd10();
        return post(DeviceInfo.TRANS_STATUS_URL, dto.getMid(), request, dto.getMerchantKey());
    }

    /**
     * Encrypts the message, posts it and returns the trimmed reply body.
     */
    private static String post(String url, String mid, String plainMessage, String key) {
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            body.put("requestMsg", new AesHexCodec().encrypt(plainMessage, key));
            body.put("pgMerchantId", mid);

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();

            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            if (in == null || connection.getResponseCode() >= 400) return "";
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            return sb.toString().trim();
        } catch (SSLException e) {
            Logger.logException(e);
            return "MC12";
        } catch (Exception e) {
            Logger.logException(e);
            return "";
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
