/*
 * Maps a payment method code to the drawable resource for its icon, with a generic icon for any
 * code not listed.
 */
package com.ellenia.direto.utils;

import com.ellenia.bettiesburguer.R;

public class PaymentMethodUtil {
    public static int getPaymentIcon(String paymentMethod) {
        // A String switch compares with equals, so matching is case-sensitive ("Visa" goes to
        // default), and a null paymentMethod throws NullPointerException instead of reaching
        // default.
        switch (paymentMethod) {
            case "alelo":
                return R.drawable.pay_alelo;
            case "amex":
                return R.drawable.pay_amex;
            case "banrisul":
                return R.drawable.pay_banrisul;
            case "diners":
                return R.drawable.pay_diners;
            case "money":
                return R.drawable.pay_money;
            case "discover":
                return R.drawable.pay_discover;
            case "elo":
                return R.drawable.pay_elo;
            case "greencard_refeicao":
                return R.drawable.pay_greencard_refeicao;
            case "maestro":
                return R.drawable.pay_maestro;
            case "mastercard":
                return R.drawable.pay_mastercard;
            case "rede":
                return R.drawable.pay_rede;
            case "sodexo":
                return R.drawable.pay_sodexo;
            case "ticket":
                return R.drawable.pay_ticket;
            case "visa":
                return R.drawable.pay_visa;
            case "vr":
                return R.drawable.pay_vr;
            case "visa-electron":
                return R.drawable.pay_visa_electron;
            case "hipercard":
                return R.drawable.pay_hipercard;
            // Unknown codes, including the empty string, get the generic icon.
            default:
                return R.drawable.pay_default;
        }
    }
}
