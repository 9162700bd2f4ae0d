package com.razorpay;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.BundleCompat;

import us.zoom.module.data.model.ZmPhoneAppModel;

/**
 * Stand-in for a library class that the code names only by an obfuscated name (under a payment
 * SDK's package, a mis-mapping; nothing here is about payments): a Bundle helper. e() reads the
 * phone app's Serializable "context_data" the way API 33 wants it (BundleCompat.getSerializable).
 */
public final class a0_2 {
    private a0_2() {
    }

    @Nullable
    public static ZmPhoneAppModel.Data e(@NonNull Bundle bundle) {
        return BundleCompat.getSerializable(bundle, "context_data", ZmPhoneAppModel.Data.class);
    }
}
