/*
 * Looks up one employee through EmployeeRepositoryService and reduces the record to an
 * EmployeeInfo carrying only its id, email and name.
 */
package com.fs.ps.app.application.services.impl;

import com.fs.ps.app.domain.model.EmployeeModel;
import com.fs.ps.app.domain.repository.service.EmployeeRepositoryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Mono;

@Service
public class EmployeeService {

    @Autowired
    private EmployeeRepositoryService employeeRepositoryService;

    public Mono<EmployeeModel.EmployeeInfo> getEmployeeDetails(Long employeeId) {
        // A null id gives an empty Mono, and the repository is never called.
        return Mono.justOrEmpty(employeeId).flatMap(employeeRepositoryService::findById)
                .map(employeeModel -> EmployeeModel.EmployeeInfo.builder().id(employeeModel.getId())
                        .email(employeeModel.getEmail()).name(employeeModel.getName()).build());
    }
}
