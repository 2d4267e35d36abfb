/*
 * Carries a pre-login's masked number, operator type and access code, and implements Parcelable so
 * it can travel in an Intent or Bundle between screens.
 */
package cc.selvozo.linkaccount.operator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a pre-login found: the masked phone number to show, the operator (1 CMCC, 2 Unicom,
 * 3 Telecom) and the access code the operator's login needs.
 */
public class PreLoginResult implements Parcelable {
    private final String mobile;
    private final int operatorType;
    private final String accessCode;

    public PreLoginResult(String mobile, int operatorType, String accessCode) {
        this.mobile = mobile;
        this.operatorType = operatorType;
        this.accessCode = accessCode;
    }

    /**
     * Reads the fields in the order writeToParcel writes them (mobile, operatorType, accessCode);
     * changing one side without the other scrambles the fields.
     */
    protected PreLoginResult(Parcel in) {
        mobile = in.readString();
        operatorType = in.readInt();
        accessCode = in.readString();
    }

    public String getMobile() {
        return mobile;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public String getAccessCode() {
        return accessCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobile);
        dest.writeInt(operatorType);
        dest.writeString(accessCode);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR, which Android uses to rebuild single objects
     * and arrays from a Parcel.
     */
    public static final Creator<PreLoginResult> CREATOR = new Creator<PreLoginResult>() {
        @Override
        public PreLoginResult createFromParcel(Parcel in) {
            return new PreLoginResult(in);
        }

        @Override
        public PreLoginResult[] newArray(int size) {
            return new PreLoginResult[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out accessCode, so logging the object does not print it.
        return "PreLoginResult{mobile=" + mobile + ", operatorType=" + operatorType + "}";
    }
}
