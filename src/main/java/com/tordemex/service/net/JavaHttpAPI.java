/*
 * Static helpers that send requests through JavaHttpUtility and return the JSON replies either as
 * JsonBeanBase beans or as raw strings. Requests carry the basic-auth token stored in GlobalShare,
 * or a token given by the caller in the overloads that take one. If a reply is flagged as not
 * authorized, autoLogin is called, and if it reports success the same call is made once more.
 * Login stores the ticket in GlobalShare after a successful reply, and later requests read it back
 * as their token.
 */
package com.tordemex.service.net;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.tordemex.GlobalShare;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanLogin;
import com.tordemex.util.ImageUtility;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.http.util.TextUtils;

public class JavaHttpAPI {
	/**
	 * Each overload passes null for whichever target it does not use. It sets isFirstTime to true,
	 * which allows one retry after auto-login.
	 */
	public static JsonBeanBase doRequest(int type,
			String api, Map<String,String> paraData,java.lang.reflect.Type clazz){
		return doRequest(true, type, api, paraData, clazz, null);
	}
	
	public static JsonBeanBase doRequest(int type,
			String api, Map<String,String> paraData,Class<?> clazz){
		return doRequest(true, type, api, paraData, null, clazz);
	}
	
	/**
	 * Parses the reply with beanClazz when it is given, otherwise with clazz. Any exception from
	 * the request, the parse or the auth check turns into an error bean.
	 */
	public static JsonBeanBase doRequest(boolean isFirstTime,int type,
			String api, Map<String,String> paraData,java.lang.reflect.Type clazz,Class<?> beanClazz){
		JsonBeanBase gsonObject = null;
		try {
			String token = GlobalShare.getBasicAuth();
			String result = JavaHttpUtility.getInstance().httpRequest(type, api, paraData,token);
			if(TextUtils.isEmpty(result)){
				gsonObject = getErrorMsgBean("网络返回的内容为空");
			}else{
				Gson gson = new Gson();
				if(beanClazz == null){
					gsonObject = gson.fromJson(result, clazz);
				}else{
					gsonObject = (JsonBeanBase) gson.fromJson(result, beanClazz);
				}
				if(isFirstTime){
					if(gsonObject.isNotAuth()){
						System.out.println("Try auto login");
						if(autoLogin()){
							// This call passes isFirstTime as false, so a second not-authorized
							// reply is returned as it is and the method cannot loop.
							gsonObject = doRequest(false,type,api,paraData,clazz,beanClazz);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			gsonObject = getErrorMsgBean("Gson解析出错");
		}
		return gsonObject;
	}
	
	public static boolean autoLogin(){
		return false;
    }
	
	/**
	 * Returns null without sending a request if either argument is empty. The request goes out
	 * with no token, because the ticket comes from this reply.
	 */
	public static JsonBeanBase Login(String phoneNumber,String verifyCode){
		JsonBeanBase gsonObject = null;
		if(TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verifyCode)){
			return gsonObject;
		}
		Map<String,String> paramMap = new HashMap<String, String>();
		paramMap.put("phoneNumber", phoneNumber);
		paramMap.put("vCode", verifyCode);
		paramMap.put("pushtoken", GlobalShare.getJPushAlias());
		String result = JavaHttpUtility.getInstance().httpRequest(1, "http://api.example/api/User/Login", paramMap,null);
		if(TextUtils.isEmpty(result)){
			gsonObject = getErrorMsgBean("网络返回的内容为空");
		}else{
			try {
				Gson gson = new Gson();
				JsonBeanLogin loginResult = gson.fromJson(result, JsonBeanLogin.class);
				gsonObject = loginResult;
				// GlobalShare is updated only when the reply reports success. The ticket then
				// becomes the basic-auth token for later requests.
				if(loginResult.isSucc()){
					GlobalShare.setPhone(phoneNumber);
					GlobalShare.setVerifyCode(verifyCode);
					GlobalShare.setBasicAuth(loginResult.getValue().getTicket());
					GlobalShare.updateUser(loginResult.getValue());
				}
			} catch (Exception e) {
				e.printStackTrace();
				gsonObject = getErrorMsgBean("Gson解析出错");
			}
		}
		return gsonObject;
	}
	
	public static String doPostJsonData(String urlStr,String jsonData,String auth){
		String result = JavaHttpUtility.getInstance().doPostJsonData(urlStr, jsonData, auth);
		if(processAutoLogin(result)){
			result = JavaHttpUtility.getInstance().doPostJsonData(urlStr, jsonData, auth);
		}
		return result;
	}
	
	public static String doPostJsonData(String urlStr,String jsonData){
		return doPostJsonData(urlStr, jsonData, GlobalShare.getBasicAuth());
	}
	
	public static String uploadFile(String urlStr,Map<String,String> params,String filePath,String auth){
		String result = JavaHttpUtility.getInstance().uploadFile(urlStr,params, filePath,auth);
		if(processAutoLogin(result)){
			result = JavaHttpUtility.getInstance().uploadFile(urlStr,params, filePath,auth);
		}
		return result;
	}
	
	public static String uploadFile(String urlStr,String filePath,String auth){
		return uploadFile(urlStr,null,filePath,auth);
	}
	
	public static String uploadFile(String urlStr,String filePath){
		return uploadFile(urlStr,null,filePath,GlobalShare.getBasicAuth());
	}
	
	public static String uploadFile(String urlStr,Map<String,String> params,String filePath){
		return uploadFile(urlStr, params, filePath, GlobalShare.getBasicAuth());
	}
	
	public static String uploadFile(String urlStr,Bitmap photo){
		return uploadFile(urlStr,null,photo);
	}
	
	/**
	 * Saves the bitmap under a random .jpg name in external storage, uploads it, then deletes the
	 * file. If saving fails, no request is sent and the method returns an empty string.
	 */
	public static String uploadFile(String urlStr,Map<String,String> params,Bitmap photo){
		String fileTitle = UUID.randomUUID().toString().replace("-", "") + ".jpg";
		String filePath = new File(android.os.Environment.getExternalStorageDirectory(),fileTitle).getAbsolutePath();
		boolean saveResult = ImageUtility.saveBitmap(photo, filePath);
		String result = "";
		if(saveResult){
			result = uploadFile(urlStr,params,filePath);
			File file = new File(filePath);
			if(file.exists()){
				file.delete();
			}
		}
		return result;
	}
	
	/**
	 * Returns true only if the reply parses, is flagged as not authorized, and autoLogin succeeds.
	 * An empty or unparsable reply gives false.
	 */
	public static boolean processAutoLogin(String result){
		boolean isAutoLogin = false;
		if(!TextUtils.isEmpty(result)){
			try {
				Gson gson = new Gson();
				JsonBeanBase gsonObjec = gson.fromJson(result, JsonBeanBase.class);
				if(gsonObjec.isNotAuth()){
					if(autoLogin()){
						isAutoLogin = true;
					}
				}
			} catch (Exception e) {}
		}
        return isAutoLogin;
    }
	
	/**
	 * Serializes an error bean so that callers which return strings can give back the same JSON
	 * shape. Returns an empty string if serialization fails.
	 */
	public static String translateErrorMsg(String Msg){
		String errorJson = "";
		try {
			Gson gson = new Gson();
			errorJson = gson.toJson(getErrorMsgBean(Msg));
		} catch (Exception e) {}
		return errorJson;
	}
	
	public static JsonBeanBase getErrorMsgBean(String msg){
		JsonBeanBase errMsgBean = new JsonBeanBase();
		errMsgBean.setStatus(false);
		errMsgBean.setErrorMsg(msg);
		return errMsgBean;
	}
	
}
