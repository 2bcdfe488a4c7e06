package com.jalravio.fashionear.event;

//The user logged in
public class UpdateUserInfoEvent {
}
