/*
 * Session-scoped JSF managed bean holding two text values, seeded after construction by init,
 * which pages read and write through the getters and setters. Its two action methods only log both
 * values, and myValidator rejects any submitted string shorter than three characters with an
 * error-severity message.
 */
package com.caltelix.res;

import java.io.Serializable;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

@ManagedBean(name ="myBean")
@SessionScoped
public class MyBean implements Serializable{
	private static final long serialVersionUID = 2937125297139705700L;
	private String text;
	private String text2;

	/**
	 * Transient, so serializing the session bean skips these bound components and they come back
	 * null after deserialization.
	 */
	private transient UIComponent input1,input2 ;
	
	@PostConstruct
	public void init(){
		text="a";
		text2="b";
	}
	
	public String getText() {
		return text;
	}


	public void setText(String text) {
		this.text = text;
	}

	public String getText2() {
		return text2;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}

	public void executeActionListener(){
		System.out.println("executeActionListener() called. Text: '" + text + "', Text2: '" + text2 + "'");
	}
	
	public String executeAction(){
		System.out.println("executeAction() called. Text: '" + text + "', Text2: '" + text2 + "'");
		// A null outcome keeps JSF on the current view.
		return null;
	}
	
	public void myValidator(FacesContext fc, UIComponent component, Object value) throws Exception{
		System.out.println("myValidator() called");
		// The cast assumes the submitted value is a String; for example "ab" (length 2) is
		// rejected and "abc" passes.
		String newText = (String)value;
		if(newText.length() < 3){
			FacesMessage message = new FacesMessage();
			message.setSeverity(FacesMessage.SEVERITY_ERROR);
			message.setSummary("Input too short");
			throw new ValidatorException(message);
		}
	}
	
	public UIComponent getInput1() {
		return input1;
	}

	public void setInput1(UIComponent input1) {
		this.input1 = input1;
	}

	public UIComponent getInput2() {
		return input2;
	}

	public void setInput2(UIComponent input2) {
		this.input2 = input2;
	}
}
