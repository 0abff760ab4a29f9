/*
 * Serializes a ProductInfo into protobuf nano bytes. One message holds the price, quantity,
 * currency and SKU. Further messages are nested for the receipt, for the purchase token and time,
 * and, for subscriptions only, for the billing and introductory periods.
 */
package io.appmetrica.analytics.billing.impl;

import app.text.TextCharsets;

import io.appmetrica.analytics.billinginterface.internal.Period;
import io.appmetrica.analytics.billinginterface.internal.ProductInfo;
import io.appmetrica.analytics.billinginterface.internal.ProductType;
import io.appmetrica.analytics.protobuf.nano.MessageNano;

import java.nio.charset.Charset;
import java.util.Currency;
import java.util.concurrent.TimeUnit;

public final class o_2 {
    public static byte[] a(ProductInfo productInfo) {
        // The quantity and the price in micros are copied as they are, with no unit conversion.
        z_2 product = new z_2();
        product.a = productInfo.quantity;
        product.f = productInfo.priceMicros;
        String priceCurrency = productInfo.priceCurrency;
        // If Currency rejects the code, for example an unknown or null code, the exception is
        // swallowed and an empty currency string is encoded.
        String currencyCode = "";
        try {
            currencyCode = Currency.getInstance(priceCurrency).getCurrencyCode();
        } catch (Throwable unused) {
        }
        // Every string below is encoded with this one charset before it is stored, since the
        // message fields take bytes.
        Charset charset = TextCharsets.DEFAULT;
        product.b = currencyCode.getBytes(charset);
        product.c = productInfo.sku.getBytes(charset);
        u_2 receipt = new u_2();
        receipt.a = productInfo.purchaseOriginalJson.getBytes(charset);
        receipt.b = productInfo.signature.getBytes(charset);
        product.e = receipt;
        product.g = true;
        product.h = 1;
        int productType;
        // SUBS maps to 2 and every other product type maps to 1.
        switch (productInfo.type) {
            case SUBS:
                productType = 2;
                break;
            default:
                productType = 1;
                break;
        }
        product.i = productType;
        y_2 transaction = new y_2();
        transaction.a = productInfo.purchaseToken.getBytes(charset);
        // Converts milliseconds to whole seconds, truncating: 1,699,999 ms becomes 1,699 s.
        transaction.b = TimeUnit.MILLISECONDS.toSeconds(productInfo.purchaseTime);
        product.j = transaction;
        // Only subscriptions get the subscription message. Inside it, each period message is added
        // only when its Period is non-null, while the introductory price and cycles are always
        // set.
        if (productInfo.type == ProductType.SUBS) {
            x_2 subscription = new x_2();
            subscription.a = productInfo.autoRenewing;
            Period period = productInfo.subscriptionPeriod;
            if (period != null) {
                w_2 periodProto = new w_2();
                periodProto.a = period.number;
                int timeUnit;
                // DAY maps to 1, WEEK to 2, MONTH to 3 and YEAR to 4; any other unit becomes 0.
                switch (period.timeUnit) {
                    case DAY:
                        timeUnit = 1;
                        break;
                    case WEEK:
                        timeUnit = 2;
                        break;
                    case MONTH:
                        timeUnit = 3;
                        break;
                    case YEAR:
                        timeUnit = 4;
                        break;
                    default:
                        timeUnit = 0;
                        break;
                }
                periodProto.b = timeUnit;
                subscription.b = periodProto;
            }
            v_2 introductory = new v_2();
            introductory.a = productInfo.introductoryPriceMicros;
            Period period2 = productInfo.introductoryPricePeriod;
            if (period2 != null) {
                w_2 periodProto2 = new w_2();
                periodProto2.a = period2.number;
                int timeUnit2;
                // Uses the same unit mapping as the subscription period.
                switch (period2.timeUnit) {
                    case DAY:
                        timeUnit2 = 1;
                        break;
                    case WEEK:
                        timeUnit2 = 2;
                        break;
                    case MONTH:
                        timeUnit2 = 3;
                        break;
                    case YEAR:
                        timeUnit2 = 4;
                        break;
                    default:
                        timeUnit2 = 0;
                        break;
                }
                periodProto2.b = timeUnit2;
                introductory.b = periodProto2;
            }
            introductory.c = productInfo.introductoryPriceCycles;
            subscription.c = introductory;
            product.k = subscription;
        }
        return MessageNano.toByteArray(product);
    }
}
