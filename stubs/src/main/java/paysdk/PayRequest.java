// Stand-in for the ChinaUMS pay SDK's PayRequest (not served by Maven Central): the channel code
// and the JSON pay data handed to ApiClient.
package paysdk;

public class PayRequest {
    public String payChannel;
    public String payData;
}
