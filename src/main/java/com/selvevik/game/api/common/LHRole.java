/*
 * Mutable holder for a role's name and its LHRoleDataType. Setters fill it and getters read the
 * values back unchanged.
 */
package com.selvevik.game.api.common;

/**
 * Role data a game submits.
 */
public class LHRole {

    private String roleName;
    private LHRoleDataType dataType;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public LHRoleDataType getDataType() {
        return dataType;
    }

    public void setDataType(LHRoleDataType dataType) {
        this.dataType = dataType;
    }
}
