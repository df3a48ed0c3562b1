/* Stand-in for the Yunzhisheng SDK's USCError: an error code and message. */
package cn.yunzhisheng.common;

public class USCError {
    public int code;
    public String msg;

    public USCError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
