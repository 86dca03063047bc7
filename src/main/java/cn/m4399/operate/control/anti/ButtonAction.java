package cn.m4399.operate.control.anti;

/**
 * What a prevent dialog's button does, as a reply names it.
 */
public enum ButtonAction {
    IMPROVE_INFO,
    SWITCH_ACCOUNT,
    EXIT_GAME,
    CLOSE_POPUP;

    /**
     * The action for a reply's name, e.g. "exit_game"; null for a name it does not know.
     */
    public static ButtonAction of(String name) {
        for (ButtonAction value : values()) {
            if (value.name().equalsIgnoreCase(name)) {
                return value;
            }
        }
        return null;
    }
}
