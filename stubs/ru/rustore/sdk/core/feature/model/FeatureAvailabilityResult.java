package ru.rustore.sdk.core.feature.model;
// Stand-in for RuStore's FeatureAvailabilityResult (not served here): whether payments can be made.

import ru.rustore.sdk.core.exception.RuStoreException;

public abstract class FeatureAvailabilityResult {
    private FeatureAvailabilityResult() {
    }

    public static final class Available extends FeatureAvailabilityResult {
    }

    public static final class Unavailable extends FeatureAvailabilityResult {
        private final RuStoreException cause;

        public Unavailable(RuStoreException cause) {
            this.cause = cause;
        }

        public RuStoreException getCause() {
            return cause;
        }
    }
}
