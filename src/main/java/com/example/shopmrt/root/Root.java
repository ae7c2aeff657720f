/*
 * Generic holder with two int fields, code and rstFlag, three Strings and data typed as Object so
 * any value fits. Nothing is checked; the ints read 0 when unset, and a caller must cast data to
 * the type it expects.
 */
package com.example.shopmrt.root;

public class Root {
    private int code;
    private Object data;
    private String errMsg;
    private String msg;
    private String result;
    private int rstFlag;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
    public String getErrMsg() { return errMsg; }
    public void setErrMsg(String errMsg) { this.errMsg = errMsg; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
    public int getRstFlag() { return rstFlag; }
    public void setRstFlag(int rstFlag) { this.rstFlag = rstFlag; }
}
