// Stand-in for the Meiqia customer chat SDK (not served): the chat screen's controller handle.
package com.meiqia.meiqiasdk.controller;

public class MQController {
}
