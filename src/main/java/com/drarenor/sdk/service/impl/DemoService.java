/*
 * Spring service that passes user reads and creation to the injected ApiClient and returns each
 * response as a plain string.
 */
package com.drarenor.sdk.service.impl;

import com.drarenor.sdk.config.ApiClient;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DemoService {

  private final ApiClient apiClient;

  @Autowired
  public DemoService(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /**
   * The userId is appended to the path as given, so "42" requests "/users/42".
   */
  public String getUserData(String userId) {
    // 调用GET请求
    return apiClient.get("/users/" + userId);
  }

  public String createUser(Object userData) {
    // 调用POST请求
    return apiClient.post("/users", userData);
  }
}
