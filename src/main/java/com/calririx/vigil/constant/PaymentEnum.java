/*
 * Lists the payment providers the app can name, one constant each.
 */
package com.calririx.vigil.constant;

public enum PaymentEnum {
    Google,
    Razorpay,
    Phonepay,
    Stripe;
}
