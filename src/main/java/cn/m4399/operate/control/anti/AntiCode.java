package cn.m4399.operate.control.anti;

/**
 * The reply codes of the heartbeat server.
 */
enum AntiCode {
    SUCCESS(200),
    ANTI_DISABLE(201),
    ANTI_CD_TOAST(202),
    ANTI_CD10(203),
    ANTI_NOGAME(204),
    ARG_ERR(400),
    TOKEN_ERR(401),
    SERVER_ERR(500);

    private final int code;

    AntiCode(int code) {
        this.code = code;
    }

    /**
     * The code for a reply's number; a number the server does not use counts as a server error.
     */
    static AntiCode of(int code) {
        for (AntiCode value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return SERVER_ERR;
    }
}
