/*
 * A mutable holder pairing a requested function's name with a typed parameter; both are null until
 * set.
 */
package us.zoom.proguard;

/** A function the sidecar's native side asked the screen to run, with its parameter. */
public class SidecarFuncData<T> {
    private String funcName;
    /**
     * T lets each function carry its own parameter type.
     */
    private T param;

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public T getParam() {
        return param;
    }

    public void setParam(T param) {
        this.param = param;
    }
}
