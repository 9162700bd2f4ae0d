/*
 * Holds the name of the native function that the screen should run.
 */
package us.zoom.proguard;

/** A function the phone app's native side asked the screen to run. */
public class PhoneAppFuncData<T> {
    /**
     * Null until setFuncName is called.
     */
    private String funcName;

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }
}
