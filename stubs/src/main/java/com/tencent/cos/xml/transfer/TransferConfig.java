// Stand-in for Tencent COS's TransferConfig (the COS SDK is not served by Maven Central). The
// code uses the default config only.
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    private TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
