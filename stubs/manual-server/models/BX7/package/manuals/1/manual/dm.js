// Page script of the sample DM pages: the reader calls ShowSafetyContent() and loadCsn(name);
// the page answers through the reader's bridge, window.external. window.safety lists the page's
// safety notes, each {type: 'caution' or 'warning', text}.
function ShowSafetyContent() {
    window.external.ShowSafetyContent(JSON.stringify(window.safety || []));
}
function loadCsn(name) {
    var target = document.getElementById(name);
    if (target) {
        target.scrollIntoView();
    }
}
