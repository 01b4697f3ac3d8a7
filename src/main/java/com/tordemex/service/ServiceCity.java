/*
 * Decides whether the current city code matches the one supported city code and reports the result
 * to a single observer. Both codes start at 0, and a verdict is reached only once both are
 * positive. A city string that fails to parse reports false at once. Setting the observer replays
 * any finished verdict, so it can be registered before or after the codes are set.
 */
package com.tordemex.service;

public class ServiceCity{
    String city;
    int cityCode;
    boolean judgeComplete;
    boolean judgeResult;
    int supportCityCode;
    
    CityJudgeObserver observer;
    
    public interface CityJudgeObserver{
    	public void isCurrentCityOnService(boolean result);
    }
    
    public ServiceCity() {
		cityCode = 0;
		judgeComplete = false;
		supportCityCode = 0;
	}
    
    public void setCurrentCityCode(int cityCode){
    	this.cityCode = cityCode;
    	judge();
    }
    
    public void setCurrentCityCode(String city){
    	try {
			int cityCode = Integer.parseInt(city);
			setCurrentCityCode(cityCode);
		} catch (Exception e) {
			e.printStackTrace();
			this.cityCode = 0;
			judgeResult = false;
			judgeComplete = true;
			notifyObserver();
		}
    }
    
    public void setSupportCityCode(int supportCityCode){
    	this.supportCityCode = supportCityCode;
    	judge();
    }
    
    public void setObserver(CityJudgeObserver observer){
    	this.observer = observer;
    	notifyObserver();
    }
    
    public void notifyObserver(){
    	if(judgeComplete && observer != null){
    		observer.isCurrentCityOnService(judgeResult);
    	}
    }
    
    public void judge(){
    	// A zero or negative code means the code is not known yet, so nothing is recorded or sent.
    	if (cityCode > 0 && supportCityCode > 0) {
			if (cityCode == supportCityCode) {
				judgeResult = true;
			} else {
				judgeResult = false;
			}
			judgeComplete = true;
			notifyObserver();
		}
    }
	
}
