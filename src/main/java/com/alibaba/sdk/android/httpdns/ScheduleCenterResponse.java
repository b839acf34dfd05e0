/*
 * Parses a schedule center JSON body into an enabled flag and an array of service IPs. Missing
 * keys leave the defaults in place.
 */
package com.alibaba.sdk.android.httpdns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleCenterResponse {

    /**
     * Only a service_status of exactly "disable" sets this to false. Any other value, or no key,
     * leaves it true.
     */
    private boolean enabled = true;
    /**
     * Stays null when service_ip is absent or parsing fails first.
     */
    private String[] serviceIps;

    ScheduleCenterResponse(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            HttpDnsLogger.debug("Schedule center response:" + jsonObject.toString());

            if (jsonObject.has("service_status")) {
                String serviceStatus = jsonObject.getString("service_status");
                enabled = !(serviceStatus.equals("disable"));
            }

            if (jsonObject.has("service_ip")) {
                JSONArray serviceIpArray = jsonObject.getJSONArray("service_ip");
                serviceIps = new String[serviceIpArray.length()];
                for (int i = 0; i < serviceIpArray.length(); i++) {
                    // A non-string element throws ClassCastException, which the JSONException
                    // handler below does not catch.
                    serviceIps[i] = (String)serviceIpArray.get(i);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public String[] getServiceIps() {
        return serviceIps;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
