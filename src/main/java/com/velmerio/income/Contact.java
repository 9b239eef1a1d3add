/*
 * Holds one contacts row in memory: the fields mirror the contacts table columns in
 * DatabaseHandler, and updateContact and deleteContact locate the row by getID. myId has no column
 * in that table, so it is never persisted.
 */
package com.velmerio.income;

public class Contact {

	/**
	 * Row key that DatabaseHandler matches in its ID = ? clauses; it stays 0 until set.
	 */
	int id; 
	String myId; 
	String userId; 
	String authorName; 
	String avatarPath; 
	String creationDate; 
	String imagePath; 
	String likeStatus; 
	String title;
	 
	// Empty constructor
	public Contact(){ 

	} 
	// constructor 
	public Contact(int id, String _myId, String _userId){ 
	// The other fields stay null, and updateContact writes them out as NULL columns.
	this.id = id; 
	this.myId = _myId; 
	this.userId = _userId; 
	} 
	 
	// constructor 
	public Contact(String _myId, String _userId, String _authorName, String _avatarPath, 
	String _creationDate, String _imagePath, String _likeStatus, String _title)
	{ 
	// This constructor never sets id, so it keeps the int default 0. Call setID before passing the
	// object to updateContact or deleteContact, or they will target ID 0.
	this.myId = _myId; 
	this.userId = _userId; 
	this.authorName = _authorName; 
	this.avatarPath = _avatarPath; 
	this.creationDate = _creationDate; 
	this.imagePath = _imagePath; 
	this.likeStatus = _likeStatus; 
	this.title = _title; 
	} 

	// getting ID 
	public int getID(){ 
	return this.id; 
	} 


	public String getMyID(){ 
		return this.myId; 
	} 
	 
	// setting id 
	public void setID(int id){ 
	this.id = id; 
	} 
	 
	// getting name 
	public String getAuthorName(){ 
	return this.authorName; 
	} 
	 
	public void setMyID(String myId){ 
	this.myId = myId; 
	} 
	 
	public String getUserId() { 
	return this.userId; 
	} 
	 
	public void setUserId(String userId) { 
	this.userId = userId; 
	} 

	public void setAuthorName(String authorName) { 
	this.authorName = authorName; 
	} 
	 
	public String getAvatarPath() { 
	return this.avatarPath; 
	} 
	 
	public void setAvatarPath(String avatarPath) { 
	this.avatarPath = avatarPath; 
	} 
	 
	public String getCreationDate(){ 
	return this.creationDate; 
	} 
	 
	public void setCreationDate(String creationDate){ 
	this.creationDate = creationDate; 
	} 
	 
	public String getImagePath() { 
	return this.imagePath; 
	} 
	 
	public void setImagePath(String imagePath) { 
	this.imagePath = imagePath; 
	} 

	/**
	 * The spelling matches the LikeStaus column name in the contacts table.
	 */
	public String getLikeStaus() { 
	return this.likeStatus; 
	} 
	 
	public void setLikeStaus(String likeStatus) { 
	this.likeStatus = likeStatus; 
	} 
	 
	public String getTitle() { 
	return this.title; 
	} 
	 
	public void setTitle(String title) { 
	this.title = title; 
	} 
}
