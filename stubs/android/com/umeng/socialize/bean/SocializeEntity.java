// Stand-in for Umeng social share 4.x SocializeEntity (com.umeng.socialize.bean.SocializeEntity):
// the shared entity of a service (what is to be shared).
package com.umeng.socialize.bean;

public class SocializeEntity {
    public String shareContent;
}
