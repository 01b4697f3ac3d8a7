// Stand-in for Umeng social share 4.x SocializeEntity (com.umeng.socialize.bean.SocializeEntity):
// the shared entity of a service (its descriptor and what is to be shared).
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String mDescriptor;
    public String shareContent;
    public Object shareMedia;

    public SocializeEntity(String descriptor) {
        mDescriptor = descriptor;
    }
}
