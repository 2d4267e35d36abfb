// Stand-in for the Sensors Analytics SDK's @SensorsDataInstrumented marker (the SDK is not
// served by Maven Central). It only marks methods whose bodies carry auto-track calls.
package com.sensorsdata.analytics.android.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface SensorsDataInstrumented {
}
