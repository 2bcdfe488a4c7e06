package com.jalravio.fashionear.event;

//A song was collected or uncollected; the chart pages reload
public class UpdateStatusEvent {
}
