/*
 * Mutable record for one settings row that the setting items read and change. ListChoiceItem shows
 * the row's value and checks the row by its enabled flag. The toggle items flip that flag and
 * mirror it into the label as "true" or "false". ChoiceClickListener writes the text to display
 * into defaultValue.
 */
package com.htc.AutoMotive.setting.settingitem;

public class SettingEntry {

    private String name = "";
    private String label = "";
    private int mode = 0;
    private SettingItem action = null;
    private int position = 0;
    /**
     * Only the constructor assigns value; defaultValue is the field that has a setter.
     */
    private String value = null;
    private String defaultValue = null;
    private boolean enabled = false;
    /**
     * Public, and SpeakSettingItem writes it directly to hide or show the preview row.
     */
    public boolean visible = true;
    
    public SettingEntry(String name, String label, SettingItem action, int position, String value, String defualtValue, boolean isEnabled){
        this.name = name;
        this.label = label;
        this.action = action;
        this.position = position;
        this.value = value;
        this.defaultValue = defualtValue;
        this.enabled = isEnabled;
    }
    
    public String getName() { 
    	return name; 
    }
    
    public void setAction(SettingItem action){
        this.action = action;
    }
	    	    
	public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
	
	public void setEnabled(boolean isEnabled){
	    this.enabled = isEnabled;
	}
    
    public int getPosition() { 
        return position; 
    }

    public void setLabel(String label){
        this.label = label;
    }
	
	public void setVisible(boolean visible){
        this.visible = visible;
    }
    
    public String getValue() {  
        return value; 
    }

    public String getDefaultValue() {  
        return defaultValue; 
    }
    
    public boolean isEnabled(){
        return this.enabled;
    }
	    
    public String getLabel(){
        return this.label;
    }
	
    public SettingItem getAction() { 
        return action; 
    }	
}
