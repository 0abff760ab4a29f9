/*
 * Carries two billing intervals in seconds, a send frequency and a maximum age for the first
 * in-app collection, given either directly or copied from a BillingConfig.
 */
package io.appmetrica.analytics.billing.impl;

import io.appmetrica.analytics.billing.internal.config.BillingConfig;

public final class ServiceSideBillingConfig {

    public final int sendFrequencySeconds;

    public final int firstCollectingInappMaxAgeSeconds;

    public ServiceSideBillingConfig(int sendFrequencySeconds, int firstCollectingInappMaxAgeSeconds) {
        this.sendFrequencySeconds = sendFrequencySeconds;
        this.firstCollectingInappMaxAgeSeconds = firstCollectingInappMaxAgeSeconds;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ServiceSideBillingConfig(sendFrequencySeconds=");
        builder.append(this.sendFrequencySeconds);
        builder.append(", firstCollectingInappMaxAgeSeconds=");
        builder.append(this.firstCollectingInappMaxAgeSeconds);
        builder.append(')');
        return builder.toString();
    }

    /**
     * Copies both values at construction, so later changes to that config do not reach this
     * object.
     */
    public ServiceSideBillingConfig(BillingConfig billingConfig) {
        this(billingConfig.getSendFrequencySeconds(), billingConfig.getFirstCollectingInappMaxAgeSeconds());
    }
}
