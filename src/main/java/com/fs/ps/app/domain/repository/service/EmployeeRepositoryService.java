/*
 * Puts the employee repository behind one Spring component for lookups by id.
 */
package com.fs.ps.app.domain.repository.service;

import com.fs.ps.app.domain.model.EmployeeModel;
import com.fs.ps.app.domain.repository.reactive.IEmployeeCrudRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * A Spring component that forwards to the reactive employee repository, so callers do not use the
 * repository directly.
 */
@Component
public class EmployeeRepositoryService extends BaseRepositoryService {

    @Autowired
    private IEmployeeCrudRepository employeeCrudRepository;

    /**
     * Emits the matching row, or completes empty when no row has this id.
     */
    public Mono<EmployeeModel> findById(Long id) {
        return employeeCrudRepository.findById(id);
    }

    /**
     * Emits one row for each id that exists. Ids without a row produce nothing, so the Flux can be
     * shorter than the list.
     */
    public Flux<EmployeeModel> findAllEmployees(List<Long> employeeIds) {
        return employeeCrudRepository.findAllById(employeeIds);
    }
}
