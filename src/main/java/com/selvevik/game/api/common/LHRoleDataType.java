package com.selvevik.game.api.common;

/**
 * Role Data Type
 */
public enum LHRoleDataType {
    loginRole,   // LoginRole
    createRole,  // CreateRole
    upgradeRole; // UpgradeRole
}
