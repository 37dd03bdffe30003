/*
 * Holds shared string values: status markers, recharge category labels, service and operator ids
 * kept as strings, the key that MyUtils.encryption folds into every checksum, and key names used
 * to pass values between screens. None of the fields are final, so any code can reassign them, and
 * the change is seen app-wide by every later reader, including checksum generation.
 */
package com.briterel.redmilapp.util;

public class ContentValue {
    /**
     * Paired status markers; code that compares against them sees any reassignment made elsewhere.
     */
    public static String successful = "TXN";
    public static String fail = "ERR";
    // Shared secret used for request checksums
    public static String secet_key = "YOUR_SECRET_KEY";
    //ReCharge Type
    public static String electricity = "Electricity";
    /**
     * The labels below are plain display-style category names, compared or shown as written,
     * including spaces and capitals.
     */
    public static String subscription = "Subscription";
    public static String broadband = "Broadband Postpaid";
    public static String landline_post = "Landline Postpaid";
    public static String water = "Water";
    public static String insurance = "Insurance Premium";
    public static String lpg_gas = "LPG Gas";
    public static String cabletv = "Cable TV";
    public static String credit_card = "Credit Card";
    public static String gas = "Gas";
    public static String hospital = "Hospital";
    public static String health_ins = "Health Insurance";
    public static String housing = "Housing Society";
    public static String municipal_taxes = "Municipal Taxes";
    public static String municipal_services = "Municipal Services";
    public static String life_ins = "Life Insurance";
    public static String fastag = "Fastag";
    public static String loan_repay = "Loan Repayment";
    /**
     * Numeric service ids kept as strings, so they can be concatenated or put into request
     * parameters without conversion.
     */
    public static String elec_service_id = "24";
    public static String gas_service_id = "25";
    public static String water_service_id = "28";
    public static String myOffer_service_id = "64";
    public static String cancel_booking = "Cancelled Booking";
    public static String panCard_service_id = "68";

    //send values to activity
    public static String intent_price_arr = "intent_price_arr";
    public static String sourceid = "sourceid";
    public static String destinationid = "destinationid";
    public static String doj = "doj";
    public static String bpid = "bpid";
    public static String dpid = "dpid";
    public static String arrdep = "arrdep";
    public static String travels = "travels";
    public static String can_pol = "cancel_policy";
    public static String paybackLimit = "paybackLimit";
    public static String creditLimit = "creditLimit";
    public static String search_city = "city";
    public static String search_location = "location";
    public static String search_hotel = "hotel";
    public static String request_limit = "request_limit";
    public static String payback_limit = "payback_limit";
    public static String multiline = "multiline";

    public static String departureTime = "departureTime";
    public static String arrivalTime = "arrivalTime";
    public static String source = "source";
    public static String destination = "destination";
    public static String vehicle_type = "vehicle_type";
    public static String travels_vehicle = "travels_vehicle";
    public static String remove = "remove";
    public static String add = "add";
    public static String boarding_point = "boarding_point";
    public static String dropping_point = "dropping_point";
    public static String bus_id = "bus_id";
    public static String trip_id = "trip_id";
    public static String city = "ERR";
    public static String free_service = "free_service";
    public static String paid_service = "paid_service";
    public static String money_transfer = "moneytransfer";
    public static String bbps = "BBPS";
    public static String checksum = "checksum";
    public static String redBus = "redBus";
    public static String matm = "matm";
    public static String micro_atm = "micro_atm";
    public static String pos_atm = "pos_atm";
    public static String hdfc_acc_open = "hdfc_acc_open";
    public static String account_verifiy = "account_verifiy";
    /**
     * Operator id that goes with the account verification key above; the pan_verifiy and initial
     * fund entries below follow the same pairing.
     */
    public static String account_verifiy_opid = "430";
    public static String hdfc_per_status = "hdfc_per_status";
    public static String aadhaar_verifiy = "aadhaar_verifiy";
    public static String pan_verifiy = "pan_verifiy";
    public static String pan_verifiy_opid = "431";
    public static String Pan_purchase_coupon = "Pan_purchase_coupon";
    public static String hdfc_initial_fund_opid = "576";
    public static String Acc_opening_Initial_Transfer = "Acc_opening_Initial_Transfer";
    /**
     * The value differs from the field name by a trailing letter, so always use the field rather
     * than retyping the string.
     */
    public static String bpDpSeatLayout = "bpDpSeatLayoutD";
    public static String RespCode_ODL = "RespCode_ODL";
    public static String server_msg = "Last Page";
    public static String forgot_pass = "forgot_pass";
    public static String upgrade_pack = "upgrade_pack";
    public static String order_branding = "order_branding";
    public static String u_subscription_plan = "u_subscription_plan";
    public static String upgradeSubscription_via_wallet = "upgradeSubscription_via_wallet";
}
