/*
 * Extends BaseBean with a Value holding one resource identifier string. The nested class
 * ResourceGUID and its field share that name, and the field has package access as well as its
 * getter and setter.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

public class SoundsResultBean extends BaseBean implements Serializable{

    private static final long serialVersionUID = 1L;

    public static class ResourceGUID implements Serializable {

        private static final long serialVersionUID = 1L;
        String ResourceGUID;

        public String getResourceGUID() {
            return ResourceGUID;
        }

        public void setResourceGUID(String resourceGUID) {
            this.ResourceGUID = resourceGUID;
        }
    }

    private ResourceGUID Value;

    public ResourceGUID getValue() {
        return Value;
    }

    public void setValue(ResourceGUID value) {
        Value = value;
    }

}
