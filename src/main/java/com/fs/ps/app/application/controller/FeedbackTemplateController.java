/*
 * HTTP endpoints of IFeedbackTemplateService under /feedback/template.
 */
package com.fs.ps.app.application.controller;

import com.fs.ps.app.application.services.port.IFeedbackTemplateService;
import com.fs.ps.app.application.services.request.feedback.FeedbackTemplateRequest;
import com.fs.ps.app.application.services.response.GeneralResponse;
import com.fs.ps.app.application.services.response.feedback.FeedbackTemplateResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Each handler forwards to IFeedbackTemplateService and hands back its reactive result for WebFlux
 * to write; the paths mirror FeedbackController's, beneath /feedback/template.
 */
@RestController
@RequestMapping("/feedback/template")
public class FeedbackTemplateController {

    /**
     * Injected by Spring after construction, so it is null in any instance made with new.
     */
    @Autowired
    private IFeedbackTemplateService feedbackTemplateService;

    @PostMapping
    public Mono<FeedbackTemplateResponse> create(@RequestBody FeedbackTemplateRequest request) {
        return feedbackTemplateService.create(request);
    }

    /**
     * No id in the path: the template to change is named inside the FeedbackTemplateRequest body.
     */
    @PutMapping
    public Mono<FeedbackTemplateResponse> update(@RequestBody FeedbackTemplateRequest request) {
        return feedbackTemplateService.update(request);
    }

    /**
     * Type is required and an absent itemId arrives as null; GET /feedback/template lands here and
     * not on /feedback/{id}, since Spring prefers the literal path.
     */
    @GetMapping
    public Flux<FeedbackTemplateResponse> list(@RequestParam String type, @RequestParam(required = false) Long itemId) {
        return feedbackTemplateService.list(type, itemId);
    }

    /**
     * The id must parse as a Long, or the request is refused before the service runs.
     */
    @GetMapping("/{id}")
    public Mono<FeedbackTemplateResponse> get(@PathVariable Long id) {
        return feedbackTemplateService.getFeedbackTemplateById(id);
    }

    /**
     * Returns the service's GeneralResponse, whose success flag reports the outcome.
     */
    @DeleteMapping("/{id}")
    public Mono<GeneralResponse> remove(@PathVariable Long id) {
        return feedbackTemplateService.remove(id);
    }
}
